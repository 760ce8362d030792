// Stand-in for Mojang's tesselator: one builder; end() records the batch size.
package com.mojang.blaze3d.vertex;

import standin.Recorder;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder();

    /** getInstance, getBuilder, end */
    public static Tesselator m_85913_() {
        return INSTANCE;
    }

    public BufferBuilder m_85915_() {
        return builder;
    }

    public void m_85914_() {
        Recorder.log("tesselator " + builder.vertexCount() + " vertices");
    }
}
