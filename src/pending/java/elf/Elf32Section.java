package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf32Section extends ElfSectionTable {

  /**
   * Reads one row at secondTableOffset + index * secondEntrySize. For example, secondEntrySize 40
   * and index 2 give secondTableOffset + 80, and size is read at +100.
   */
  public Elf32Section(ElfReader reader, ElfHeader header, long index) throws IOException {
    ByteBuffer buffer = ByteBuffer.allocate(4);
    buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    long entryOffset = header.secondTableOffset + index * header.secondEntrySize;
    nameIndex = reader.readInt(buffer, entryOffset);
    type = reader.readInt(buffer, entryOffset + 4L);
    flags = reader.readInt(buffer, entryOffset + 8L);
    size = reader.readInt(buffer, entryOffset + 20L);
  }
}
