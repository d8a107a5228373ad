/*
 * Reads one 16-byte table row as two 8-byte longs, tag then value, in the header's byte order.
 */
package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf64Entry extends ElfEntry {

  public Elf64Entry(ElfReader reader, ElfHeader header, long tableOffset, int index) throws IOException {
    ByteBuffer buffer = ByteBuffer.allocate(8);
    buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    // For example, index 3 gives tableOffset + 48.
    long entryOffset = tableOffset + index * 16;
    tag = reader.readLong(buffer, entryOffset);
    value = reader.readLong(buffer, entryOffset + 8L);
  }
}
