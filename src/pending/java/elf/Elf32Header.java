/*
 * Reads the fixed fields of a 32-bit ELF file header from their byte offsets, in the byte order
 * the caller chose. All reading happens in the constructor, so an IOException there means no
 * header object is created. The stored reader is passed to each entry, section and program-header
 * object built from this header.
 */
package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf32Header extends ElfHeader {

  private final ElfReader reader;

  public Elf32Header(boolean bigEndian, ElfReader reader)
      throws IOException {
    this.bigEndian = bigEndian;
    this.reader = reader;
    // One 4-byte buffer serves every read, including the 2-byte ones.
    ByteBuffer buffer = ByteBuffer.allocate(4);
    buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    type = reader.readShort(buffer, 16L);
    tableOffset = reader.readInt(buffer, 28L);
    secondTableOffset = reader.readInt(buffer, 32L);
    entrySize = reader.readShort(buffer, 42L);
    entryCount = reader.readShort(buffer, 44L);
    secondEntrySize = reader.readShort(buffer, 46L);
    secondEntryCount = reader.readShort(buffer, 48L);
    stringIndex = reader.readShort(buffer, 50L);
  }

  @Override
  public ElfEntry readEntry(long tableOffset, int index) throws IOException {
    return new Elf32Entry(reader, this, tableOffset, index);
  }

  @Override public ElfSectionTable readSection(long index) throws IOException {
    return new Elf32Section(reader, this, index);
  }

  @Override public ElfProgramTable readProgramHeader(int index) throws IOException {
    return new Elf32ProgramHeader(reader, this, index);
  }
}
