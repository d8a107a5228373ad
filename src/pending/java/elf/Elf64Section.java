package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf64Section extends ElfSectionTable {

  /**
   * Reads one row at secondTableOffset + index * secondEntrySize. For example, secondEntrySize 64
   * and index 2 give secondTableOffset + 128, and size is read at +168.
   */
  public Elf64Section(ElfReader reader, ElfHeader header, long index) throws IOException {
    ByteBuffer buffer = ByteBuffer.allocate(8);
    buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    long entryOffset = header.secondTableOffset + index * header.secondEntrySize;
    nameIndex = reader.readInt(buffer, entryOffset);
    type = reader.readLong(buffer, entryOffset + 8L);
    flags = reader.readLong(buffer, entryOffset + 16L);
    size = reader.readLong(buffer, entryOffset + 40L);
  }
}
