package defaultpackage;

import com.google.gson.JsonObject;
import com.zenroro.base.framework.BaseResponse;
import com.zenroro.bigprint.bean.request.ActiveUserRequest;
import com.zenroro.bigprint.bean.request.DetectFaceRequest;
import com.zenroro.bigprint.bean.request.KidFaceRequest;

/**
 * Request paths are fixed strings; every call sends its request object as the body and returns a
 * BaseResponse.
 */
public interface FaceApi {
  @RequestPath("/collector/collector/activation/user/2/1")
  ApiCall<BaseResponse<String>> activeUser(@BodyParam ActiveUserRequest request);


  @RequestPath("/facesecret/faceCamKidFace")
  ApiCall<BaseResponse<String>> kidFace(@BodyParam KidFaceRequest request);

  @RequestPath("/facesecret/check/v4")
  ApiCall<BaseResponse<JsonObject>> detectFace(@BodyParam DetectFaceRequest request);
}
