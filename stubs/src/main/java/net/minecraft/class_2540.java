// Stand-in for Minecraft's PacketByteBuf: a byte buffer.
package net.minecraft;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class class_2540 {
	public final ByteBuffer buffer = ByteBuffer.allocate(1 << 16);

	public void method_53002(int value) { buffer.putInt(value); }
	public void method_52964(boolean value) { buffer.put((byte) (value ? 1 : 0)); }
	public void method_52940(double value) { buffer.putDouble(value); }
	/**
	 * Prefixes an int length, where Minecraft writes a VarInt length and caps the string's size.
	 */
	public void method_10814(String value) { byte[] bytes = value.getBytes(StandardCharsets.UTF_8); buffer.putInt(bytes.length).put(bytes); }
	public int readInt() { return buffer.getInt(); }
	public boolean readBoolean() { return buffer.get() != 0; }
	public double readDouble() { return buffer.getDouble(); }
	public String method_19772() { byte[] bytes = new byte[buffer.getInt()]; buffer.get(bytes); return new String(bytes, StandardCharsets.UTF_8); }
}
