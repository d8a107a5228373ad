package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf32ProgramHeader extends ElfProgramTable {

  /**
   * The row starts at tableOffset + index * entrySize. Only one 4-byte value is kept,
   * read at +28.
   */
  public Elf32ProgramHeader(ElfReader reader, ElfHeader header, int index) throws IOException {
    ByteBuffer buffer = ByteBuffer.allocate(4);
    buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    long entryOffset = header.tableOffset + index * header.entrySize;
    value = reader.readInt(buffer, entryOffset + 28L);
  }
}
