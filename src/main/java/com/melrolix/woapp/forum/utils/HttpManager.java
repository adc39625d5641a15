/*
 * Uploads one picture or one ad reference for a topic as a multipart POST and returns the server's
 * rspCode. Type "0" reads a local file path from imgUrl, shrinks the image and sends it as JPEG.
 * Type "1" sends adId, shortUrl and imgUrl as text, and any other type sends only the common
 * fields.
 */
package com.melrolix.woapp.forum.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melrolix.woapp.utils.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpManager {
	private Context activity;
	
	@SuppressLint("NewApi")
	public static String upLoadImage(String url,Map<String, String> map) throws Exception{
		// Returned unchanged when decoding or compressing fails or the request throws. A bounds
		// read that throws returns "0000" instead, and a response without rspCode gives an empty
		// string.
		String result = "失败";
		HttpClient httpclient = App.getWobaHttpClient();
		HttpPost httppost = new HttpPost(url);
		MultipartEntity multipartEntity = new MultipartEntity(); 
		multipartEntity.addPart("access_token", new StringBody(App.getAccess_token(),Charset.forName("UTF-8")));  
		multipartEntity.addPart("topicId", new StringBody(map.get("topicId"),Charset.forName("UTF-8")));  
		multipartEntity.addPart("type", new StringBody(map.get("type"),Charset.forName("UTF-8")));  
		multipartEntity.addPart("names", new StringBody("android.jpg",Charset.forName("UTF-8")));
		multipartEntity.addPart("last", new StringBody(map.get("last"),Charset.forName("UTF-8")));  
		multipartEntity.addPart("currentImageNum", new StringBody(map.get("currentImageNum"),Charset.forName("UTF-8")));  
		if("0".equals(map.get("type"))){
			String filePath=map.get("imgUrl");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// 先只读取尺寸，按 640 宽度计算缩放比例
			options.inJustDecodeBounds = true;  
			try {
				BitmapFactory.decodeFile(filePath, options);
			}  catch (Exception e1) {
				result = "0000";
				e1.printStackTrace();
				return result;
			}
			int w=options.outWidth;
			// Integer division picks the sample step. A 1920-pixel-wide photo gives 3, which
			// shrinks each side to about a third; a photo narrower than 640 gives 0, which decodes
			// at full size.
			int ratio = w / 640;  
			options.inSampleSize = ratio;  
			options.inJustDecodeBounds = false;  
			Bitmap photoBM = BitmapFactory.decodeFile(filePath, options);
			if(photoBM==null){
				return result;
			}
			ByteArrayOutputStream photoBao = new ByteArrayOutputStream();  
			// Quality 30 of 100 keeps the upload small. The bitmap is recycled only after its
			// bytes have been copied into the body.
			if(photoBM.compress(Bitmap.CompressFormat.JPEG, 30, photoBao)){
				ByteArrayBody byteArrayBody = new ByteArrayBody(photoBao.toByteArray(),"android.jpg");
				multipartEntity.addPart("myfiles", byteArrayBody);
				photoBM.recycle();
			}else{
				return result;
			}
		}else if("1".equals(map.get("type"))){
			multipartEntity.addPart("adId", new StringBody(map.get("adId"),Charset.forName("UTF-8")));
			multipartEntity.addPart("shortUrl", new StringBody(map.get("shortUrl"),Charset.forName("UTF-8")));  
			multipartEntity.addPart("imgUrl", new StringBody(map.get("imgUrl"),Charset.forName("UTF-8")));  
		}
		httppost.setEntity(multipartEntity);
		try {
			// The response body must parse as a JSON object; anything else falls into a catch, and
			// the failure text is returned.
			HttpResponse response = httpclient.execute(httppost);
			JSONObject jo= new JSONObject(EntityUtils.toString(response.getEntity()));
			result = jo.optString("rspCode");

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
