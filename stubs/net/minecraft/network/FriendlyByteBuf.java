// Stand-in for Minecraft's FriendlyByteBuf: the codecs the Murder Mystery mod's packets use, over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public ByteBuf unwrap() {
        return source;
    }

    // writeUUID
    public FriendlyByteBuf m_130077_(UUID id) {
        source.writeLong(id.getMostSignificantBits());
        source.writeLong(id.getLeastSignificantBits());
        return this;
    }

    // readUUID
    public UUID m_130259_() {
        return new UUID(source.readLong(), source.readLong());
    }

    // writeUtf: int byte length, then UTF-8 bytes
    public FriendlyByteBuf m_130070_(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // Length is a four-byte int; Minecraft writes a VarInt and enforces a maximum.
        source.writeInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    // readUtf
    public String m_130277_() {
        byte[] bytes = new byte[source.readInt()];
        source.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    // writeEnum: the ordinal as an int
    public FriendlyByteBuf m_130068_(Enum<?> value) {
        // A four-byte int, where Minecraft writes the ordinal as a VarInt.
        return writeInt(value.ordinal());
    }

    // readEnum
    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        return type.getEnumConstants()[readInt()];
    }

    // writeItem: the registry id, then the count
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        // Minecraft writes a presence flag, numeric id, byte count and NBT instead.
        m_130070_(ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString());
        return writeInt(stack.m_41613_());
    }

    // readItem
    public ItemStack m_130267_() {
        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(m_130277_()));
        return new ItemStack(item, readInt());
    }

    public FriendlyByteBuf writeInt(int value) {
        source.writeInt(value);
        return this;
    }

    public int readInt() {
        return source.readInt();
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        source.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }
}
