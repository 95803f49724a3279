// Stands in for Minecraft's FriendlyByteBuf; the mod's packets carry no payload.
package net.minecraft.network;

public class FriendlyByteBuf {
}
