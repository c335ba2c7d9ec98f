/*
 * Declares Retrofit suspend endpoints. Update, feedback and agreement calls return a CommonResult
 * envelope, column and search queries return beans directly, and image-process calls post
 * multipart forms that return ComicBean. Paths are relative, so each resolves against the base URL
 * of whichever Retrofit instance creates this service.
 */
package com.rs.camera.universal.net

import com.rs.camera.universal.bean.ComicBean
import com.rs.camera.universal.bean.Feedback
import com.rs.camera.universal.bean.QnColumnListBean
import com.rs.camera.universal.bean.QnColumnSubBean
import com.rs.camera.universal.bean.QnRmSearchBean
import com.rs.camera.universal.bean.QnUpdateBean
import com.rs.camera.universal.bean.QnUpdateRequest
import com.rs.camera.universal.bean.XcAgreementConfig
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.QueryMap

/**
 * Keeps Map<String, Any> as Map<String, Object> in the Java signatures Retrofit reflects over,
 * instead of a wildcard type.
 */
@JvmSuppressWildcards
interface ApiService {

    /**
     * The body is serialized by the Retrofit converter; callers unwrap the result with apiData,
     * which throws when code is not 200.
     */
    @POST("ntyyap/agmbrv/configInfo/list.json")
    suspend fun getUpdate(
        @Body request: QnUpdateRequest
    ): CommonResult<QnUpdateBean>


    @POST("ntyyap/agmbrv/feedback/add.json")
    suspend fun getFeedResult(
        @Body feedback: Feedback
    ): CommonResult<String>

    /**
     * Each QueryMap entry becomes one query parameter, appended to the path as key=value.
     */
    @GET("p/q_colres")
    suspend fun getColumnList(@QueryMap params: Map<String, Any>): QnColumnListBean

    @POST("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getAgreementConfig(): CommonResult<List<XcAgreementConfig>>

    @GET("p/q_col_sub")
    suspend fun getColumnSub(@QueryMap params: Map<String, Any>): QnColumnSubBean

    @GET("p/search")
    suspend fun getSearchLbList(@QueryMap params: Map<String, Any>): QnColumnListBean

    @GET("p/q_skw")
    suspend fun getRmSearchList(@QueryMap params: Map<String, Any>): QnRmSearchBean

    /**
     * Multipart with PartMap sends each map entry as a separately named form part; every image
     * call below uses the same shape.
     */
    @Multipart
    @POST("rest/2.0/image-process/v1/image_quality_enhance")
    suspend fun getImageQualityEnhance(@PartMap params: Map<String, Any>): ComicBean

    @Multipart
    @POST("rest/2.0/image-process/v1/contrast_enhance")
    suspend fun getContrastEnhance(@PartMap params: Map<String, Any>): ComicBean

    @Multipart
    @POST("rest/2.0/image-process/v1/style_trans")
    suspend fun getStyleTrans(@PartMap params: Map<String, Any>): ComicBean


    @Multipart
    @POST("rest/2.0/image-process/v1/dehaze")
    suspend fun getDehaze(@PartMap params: Map<String, Any>): ComicBean

    @Multipart
    @POST("rest/2.0/image-process/v1/stretch_restore")
    suspend fun getStretchRestore(@PartMap params: Map<String, Any>): ComicBean


    @Multipart
    @POST("rest/2.0/image-process/v1/selfie_anime")
    suspend fun getSelfieAnime(@PartMap params: Map<String, Any>): ComicBean



    @Multipart
    @POST("rest/2.0/image-process/v1/colourize")
    suspend fun getColourize(@PartMap params: Map<String, Any>): ComicBean

}
