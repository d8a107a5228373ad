/*
 * Reads one 8-byte table row as two 4-byte ints, tag then value, in the header's byte order.
 */
package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf32Entry extends ElfEntry {

  public Elf32Entry(ElfReader reader, ElfHeader header, long tableOffset, int index) throws IOException {
    ByteBuffer buffer = ByteBuffer.allocate(4);
    buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    // For example, index 3 gives tableOffset + 24.
    long entryOffset = tableOffset + index * 8;
    tag = reader.readInt(buffer, entryOffset);
    value = reader.readInt(buffer, entryOffset + 4L);
  }
}
