// Stand-in for the retired Kotlin Android Extensions: the views of layout fragment_tax, looked up with findViewById.
package kotlinx.android.synthetic.main.fragment_tax

import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.rs.camera.universal.R

val Fragment.rl_top: RelativeLayout get() = requireView().findViewById(R.id.rl_top)
val Fragment.tax_radio_group: RadioGroup get() = requireView().findViewById(R.id.tax_radio_group)
val Fragment.tax_radio_one: RadioButton get() = requireView().findViewById(R.id.tax_radio_one)
val Fragment.tax_radio_two: RadioButton get() = requireView().findViewById(R.id.tax_radio_two)
val Fragment.viewPager: ViewPager get() = requireView().findViewById(R.id.viewPager)
