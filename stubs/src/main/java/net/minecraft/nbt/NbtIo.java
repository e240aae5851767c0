// Stand-in for net.minecraft.nbt.NbtIo: reads and writes a compound as gzipped binary NBT.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private NbtIo() {
    }

    /**
     * Both read here and write below always use gzip, unlike Minecraft's NbtIo, where read and
     * write handle plain NBT and readCompressed and writeCompressed handle the gzipped form.
     */
    public static CompoundTag read(Path file) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(file))))) {
            if (in.readByte() != Tag.COMPOUND) {
                throw new IOException(file + ": the root tag is not a compound");
            }
            in.readUTF();
            return (CompoundTag) readPayload(Tag.COMPOUND, in);
        }
    }

    public static void write(CompoundTag tag, Path file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(file))))) {
            out.writeByte(Tag.COMPOUND);
            out.writeUTF("");
            writePayload(tag, out);
        }
    }

    /**
     * Only byte, int, long, string, list and compound tags are read, and any other type id ends in
     * an IOException, whereas Minecraft reads every NBT type, such as short, double and the
     * arrays.
     */
    private static Tag readPayload(byte type, DataInput in) throws IOException {
        return switch (type) {
            case Tag.BYTE -> new NumericTag(Tag.BYTE, in.readByte());
            case Tag.INT -> new NumericTag(Tag.INT, in.readInt());
            case Tag.LONG -> new NumericTag(Tag.LONG, in.readLong());
            case Tag.STRING -> StringTag.m_129297_(in.readUTF());
            case Tag.LIST -> {
                byte elementType = in.readByte();
                int size = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) {
                    list.add(readPayload(elementType, in));
                }
                yield list;
            }
            case Tag.COMPOUND -> {
                CompoundTag compound = new CompoundTag();
                for (byte t = in.readByte(); t != 0; t = in.readByte()) {
                    String key = in.readUTF();
                    compound.tags.put(key, readPayload(t, in));
                }
                yield compound;
            }
            default -> throw new IOException("unknown NBT tag type " + type);
        };
    }

    private static void writePayload(Tag tag, DataOutput out) throws IOException {
        if (tag instanceof NumericTag n) {
            switch (n.getId()) {
                case Tag.BYTE -> out.writeByte((int) n.value);
                case Tag.INT -> out.writeInt((int) n.value);
                default -> out.writeLong(n.value);
            }
        } else if (tag instanceof StringTag s) {
            out.writeUTF(s.value);
        } else if (tag instanceof ListTag list) {
            out.writeByte(list.elementType());
            out.writeInt(list.size());
            for (Tag element : list) {
                writePayload(element, out);
            }
        } else {
            for (Map.Entry<String, Tag> e : ((CompoundTag) tag).tags.entrySet()) {
                out.writeByte(e.getValue().getId());
                out.writeUTF(e.getKey());
                writePayload(e.getValue(), out);
            }
            out.writeByte(0);
        }
    }
}
