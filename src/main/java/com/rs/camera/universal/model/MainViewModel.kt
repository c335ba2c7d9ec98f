package com.rs.camera.universal.model

import androidx.lifecycle.MutableLiveData
import app.core.data.remote.source.repository.CacheDefinition
import com.rs.camera.universal.bean.QnUpdateBean
import com.rs.camera.universal.model.base.BaseViewModel

class MainViewModel constructor(val maRepository: CacheDefinition) : BaseViewModel() {

    val updateResult = MutableLiveData<QnUpdateBean>()

}
