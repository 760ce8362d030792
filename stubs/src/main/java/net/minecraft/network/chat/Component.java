// Stand-in for Minecraft's text component: literal or translatable (with arguments), resolved
// through the loaded language table.
package net.minecraft.network.chat;

public interface Component {
    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    /** translatable with arguments */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    /** The text as shown, translations resolved. */
    String getString();

    /** getVisualOrderText */
    default FormattedCharSequence m_7532_() {
        return new FormattedCharSequence(getString());
    }
}
