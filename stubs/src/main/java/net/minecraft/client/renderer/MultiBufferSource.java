// Stand-in for Minecraft's buffer source: hands out a consumer tagged with the render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return new TypedConsumer(type);
        }
    }

    /** A consumer that remembers the render type it was asked for. */
    record TypedConsumer(RenderType type) implements VertexConsumer {
        @Override
        public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int r, int g, int b, int a) {
            return this;
        }

        @Override
        public void m_5752_() {}
    }
}
