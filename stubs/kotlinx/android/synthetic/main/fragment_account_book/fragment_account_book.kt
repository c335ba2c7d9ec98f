// Stand-in for the retired Kotlin Android Extensions: the views of layout fragment_account_book, looked up with findViewById.
package kotlinx.android.synthetic.main.fragment_account_book

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rs.camera.universal.R
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView

/**
 * requireView throws IllegalStateException when the fragment has no view, for example before
 * onCreateView or after onDestroyView, whereas the Kotlin Android Extensions returned null in that
 * case.
 */
val Fragment.smart_refresh_layout: SmartRefreshLayout get() = requireView().findViewById(R.id.smart_refresh_layout)
val Fragment.class_header: ClassicsHeader get() = requireView().findViewById(R.id.class_header)
val Fragment.class_footer: ClassicsFooter get() = requireView().findViewById(R.id.class_footer)
val Fragment.rv_month_bill: SwipeRecyclerView get() = requireView().findViewById(R.id.rv_month_bill)
val Fragment.ll_month_no_bill: LinearLayout get() = requireView().findViewById(R.id.ll_month_no_bill)
val Fragment.tv_year: TextView get() = requireView().findViewById(R.id.tv_year)
val Fragment.tv_month: TextView get() = requireView().findViewById(R.id.tv_month)
val Fragment.tv_income: TextView get() = requireView().findViewById(R.id.tv_income)
val Fragment.tv_expend: TextView get() = requireView().findViewById(R.id.tv_expend)
val Fragment.iv_append_bill: ImageView get() = requireView().findViewById(R.id.iv_append_bill)
val Fragment.ll_month_choose: LinearLayout get() = requireView().findViewById(R.id.ll_month_choose)
val Fragment.rl_top: View get() = requireView().findViewById(R.id.rl_top)
