package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf64ProgramHeader extends ElfProgramTable {

  /**
   * The row starts at tableOffset + index * entrySize. Only one value is kept, read as
   * 4 bytes at +44.
   */
  public Elf64ProgramHeader(ElfReader reader, ElfHeader header, int index) throws IOException {
    ByteBuffer buffer = ByteBuffer.allocate(8);
    buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    long entryOffset = header.tableOffset + index * header.entrySize;
    value = reader.readInt(buffer, entryOffset + 44L);
  }
}
