package pinyin.util

import com.rs.camera.universal.bean.CityBean
import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType

/** Lower-case toneless pinyin of Chinese text (pinyin4j); other characters are kept as they are. */
object PinyinUtils {
    private val format = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.LOWERCASE
        toneType = HanyuPinyinToneType.WITHOUT_TONE
    }

    fun toPinyin(s: String?): String {
        val sb = StringBuilder()
        // Null input gives an empty string.
        s?.forEach { c ->
            val pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format)
            // Characters with no reading, such as letters, digits and punctuation, are kept. A
            // character with several readings takes the first.
            if (pinyin.isNullOrEmpty()) sb.append(c) else sb.append(pinyin[0])
        }
        return sb.toString()
    }

    /** The cities in the order of the city list (CityItemComparator: by pinyin). */
    fun buildList(cities: Array<CityBean>): ArrayList<CityBean> =
        ArrayList(cities.sortedBy { toPinyin(it.title) })
}
