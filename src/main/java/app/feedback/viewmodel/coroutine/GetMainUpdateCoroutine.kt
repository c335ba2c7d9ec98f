package app.feedback.viewmodel.coroutine

import com.rs.camera.universal.bean.CommonResultData
import com.rs.camera.universal.bean.QnUpdateRequest
import com.rs.camera.universal.model.MainViewModel
import com.rs.camera.universal.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainViewModel.getMainUpdate(body: QnUpdateRequest) {
    withContext(Dispatchers.IO){ repository.fetchUpdate(body)}.let {
        when(it){
            is CommonResultData.Success->{updateLiveData.value = it.data}
            else -> ToastUtils.showShort("您已是最新版本")
        }
    }
}
