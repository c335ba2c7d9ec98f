/*
 * Exposes a LiveData for update results and runs the imported update request for a given body as a
 * coroutine in the view model's scope.
 */
package com.rs.camera.universal.model

import androidx.lifecycle.MutableLiveData
import app.data.repository.MaRepository
import app.feedback.viewmodel.coroutine.getMainUpdate as fetchMainUpdate
import com.rs.camera.universal.bean.QnUpdateBean
import com.rs.camera.universal.bean.QnUpdateRequest
import com.rs.camera.universal.model.base.BaseViewModel

class MainViewModel constructor(val maRepository: MaRepository) : BaseViewModel() {

    val updateResult = MutableLiveData<QnUpdateBean>()

    /**
     * The import is aliased to fetchMainUpdate so this call reaches it instead of recursing into
     * this same-named method.
     */
    fun getMainUpdate(body: QnUpdateRequest) = launchUI { fetchMainUpdate(body) }

}
