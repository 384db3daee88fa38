/*
 * Retrofit endpoints: each method POSTs its request object as the body through the configured
 * converter and returns a Call that the caller executes or enqueues. detectFace yields a raw
 * JsonObject payload; the others yield a String.
 */
package defaultpackage;

import com.google.gson.JsonObject;
import com.zenroro.base.framework.BaseResponse;
import com.zenroro.bigprint.bean.request.ActiveUserRequest;
import com.zenroro.bigprint.bean.request.DetectFaceRequest;
import com.zenroro.bigprint.bean.request.KidFaceRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FaceApi {
  @POST("/collector/collector/activation/user/2/1")
  Call<BaseResponse<String>> activeUser(@Body ActiveUserRequest request);


  @POST("/facesecret/faceCamKidFace")
  Call<BaseResponse<String>> kidFace(@Body KidFaceRequest request);

  @POST("/facesecret/check/v4")
  Call<BaseResponse<JsonObject>> detectFace(@Body DetectFaceRequest request);
}
