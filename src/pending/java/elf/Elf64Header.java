/*
 * Reads the fixed fields of a 64-bit ELF file header from their byte offsets, in the byte order
 * the caller chose. The two table offsets are 8-byte values here, which shifts the later fields.
 * All reading happens in the constructor, and the stored reader is passed to each entry, section
 * and program-header object built from this header.
 */
package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf64Header extends ElfHeader {

  private final ElfReader reader;

  public Elf64Header(boolean bigEndian, ElfReader reader) throws IOException {
    this.bigEndian = bigEndian;
    this.reader = reader;
    // One 8-byte buffer serves every read, including the 2-byte ones.
    ByteBuffer buffer = ByteBuffer.allocate(8);
    buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    type = reader.readShort(buffer, 16L);
    tableOffset = reader.readLong(buffer, 32L);
    secondTableOffset = reader.readLong(buffer, 40L);
    entrySize = reader.readShort(buffer, 54L);
    entryCount = reader.readShort(buffer, 56L);
    secondEntrySize = reader.readShort(buffer, 58L);
    secondEntryCount = reader.readShort(buffer, 60L);
    stringIndex = reader.readShort(buffer, 62L);
  }

  @Override public ElfEntry readEntry(long tableOffset, int index) throws IOException {
    return new Elf64Entry(reader, this, tableOffset, index);
  }

  @Override public ElfSectionTable readSection(long index) throws IOException {
    return new Elf64Section(reader, this, index);
  }

  @Override public ElfProgramTable readProgramHeader(int index) throws IOException {
    return new Elf64ProgramHeader(reader, this, index);
  }
}
