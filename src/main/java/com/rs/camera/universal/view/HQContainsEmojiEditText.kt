/*
 * Appends one InputFilter to the filters the view already has, so every span typed or pasted is
 * walked code point by code point and rebuilt without the ones isEmoji matches.
 */
package com.rs.camera.universal.view

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** An EditText that drops the emoji typed or pasted into it. */
class HQContainsEmojiEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    init {
        filters = filters + InputFilter { source, start, end, _, _, _ ->
            val kept = StringBuilder()
            var i = start
            while (i < end) {
                val codePoint = Character.codePointAt(source, i)
                if (!isEmoji(codePoint)) kept.appendCodePoint(codePoint)
                i += Character.charCount(codePoint)
            }
            // Null keeps the source as it is. For example, 3 chars holding one matched two-char
            // code point keep 1 char; since 1 ≠ 3, kept replaces them.
            if (kept.length == end - start) null else kept
        }
    }

    private fun isEmoji(codePoint: Int) = codePoint in 0x1F000..0x1FFFF || codePoint in 0x2600..0x27BF ||
        codePoint in 0x2B00..0x2BFF || codePoint in 0xFE00..0xFE0F || codePoint == 0x200D || codePoint == 0x20E3
}
