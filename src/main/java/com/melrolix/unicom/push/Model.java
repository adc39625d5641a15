/*
 * Sends a JSON push request as a form field and checks the JSON reply. getAddMessageInfo builds
 * the request: a head holding the process id, the source code, a random key index, an encrypted
 * check string and a business code, and a body holding a mobile number and two messages.
 * callHttpPost sends it and returns the response body. responseProc accepts the reply only if its
 * process id equals the static proceID and securityAuth recomputes the same encrypted string. main
 * runs one such round trip against a local endpoint.
 */
package com.melrolix.unicom.push;

import com.melrolix.unicom.push.aes.AesEnum;
import com.melrolix.unicom.push.aes.AesUtil;
import com.melrolix.unicom.push.model.Message;
import com.melrolix.unicom.push.model.UserInfo;
import com.melrolix.unicom.push.request.PushReq;
import com.melrolix.unicom.push.request.ReqBody;
import com.melrolix.unicom.push.request.ReqHead;
import com.melrolix.unicom.push.response.PushResp;
import com.melrolix.unicom.push.utils.JsonUtil;
import com.melrolix.unicom.push.utils.RandomUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Model {
	
	/**
	 * This id is created once when the class loads and is shared by the request builder and the
	 * response check, so a reply must echo this exact value.
	 */
	private static String proceID = UUID.randomUUID().toString();

	
	/**
	 * Joins the response lines without separators, because readLine drops line terminators. Any
	 * exception is printed and yields "". The finally block releases the connection on both the
	 * success and the failure path.
	 */
	private static String callHttpPost(String url,List<NameValuePair> formParams) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url); 
        try {
            /**键值对**/
            if (formParams != null) {
                // With null parameters the POST is sent with no body.
                httpPost.setEntity(new UrlEncodedFormEntity(formParams, "UTF-8"));
            }

            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            InputStream content = entity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(content, "UTF-8"));
            StringBuffer sb_line = new StringBuffer();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb_line.append(line);
            }
            System.out.println(" 接口返回:" + sb_line.toString());
            return sb_line.toString();
        } catch (IOException e) {
            System.out.println("Fatal transport error: " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            System.out.println("Fatal transport error: " + e.getMessage());
            e.printStackTrace();
        } finally {
            // 释放连接
            httpPost.releaseConnection();
        }
        // Reached only after an exception, since a successful read returns inside the try.
        return "";
    }
	
	
	
	/**
	 * The JSON request travels as the single form field "message", and the returned text goes
	 * straight to responseProc.
	 */
	public static void addMessageTest(String url){
		List<NameValuePair> formParams = new ArrayList<NameValuePair>();
		formParams.add(new BasicNameValuePair("message", getAddMessageInfo()));
		String reponse = callHttpPost(url,formParams);
		responseProc(reponse);   
	}
	public static void main(String[] args){
		
		//增加消息
		String url = "http://localhost:8080/pushweb/push";
		addMessageTest(url);
		
	}
	/**
	 * Any of these makes the reply count as failed: an unparsed reply, a process id that differs
	 * from proceID, or a failed check string. Among accepted replies, only the code "0000" counts
	 * as success.
	 */
	public static void responseProc(String message){
		PushResp p = JsonUtil.jsonToObject(message, PushResp.class);
		if(p!=null && proceID.equals(p.getRespHead().getProcId()) &&  securityAuth(p)){
			//安全验证通过
			if("0000".equals(p.getRespBody().getRespCode())){
				System.out.println("发送消息成功");
			}else{
				System.out.println("发送消息失败;原因"+p.getRespBody().getRespDesp());
			}
		}else{
		   System.out.println("请求失败!");
		}
	}
	/**
	 * Rebuilds the check string by appending the AesEnum key text for the returned index to the
	 * returned source code and encrypting the result. The reply passes only if this equals aesStr.
	 * A non-numeric index makes Integer.parseInt throw, and nothing here catches it.
	 */
	public static boolean securityAuth(PushResp pushResp){
		String srcCode = pushResp.getRespHead().getSrcCode();
		String aesIndex = pushResp.getRespHead().getAesIndex();
		String aesStr = pushResp.getRespHead().getAesStr();
		
		String newStr = srcCode+AesEnum.getAesEnum(Integer.parseInt(aesIndex)).getAes();		
		String newAes = AesUtil.aesEncrypt(newStr);
		if(newAes.equals(aesStr)){
			return true;
		}else{
			return false;
		}
	}
	//获取增加消息请求实体
	public static String getAddMessageInfo(){
		PushReq pushReq = new PushReq();
		ReqHead reqHead = new ReqHead();
		ReqBody reqBody = new ReqBody();
		
		reqHead.setProcId(proceID);
		String srcCode = "UFIDA";
		// The random index is sent as text in aesIndex, so the receiver can pick the same AesEnum
		// entry.
		int index = RandomUtil.getRandom();
		reqHead.setSrcCode(srcCode);
		reqHead.setAesIndex(""+index);
		// Encrypts srcCode joined with the AesEnum entry for the index, converted to a string.
		reqHead.setAesStr(AesUtil.aesEncrypt(srcCode+AesEnum.getAesEnum(index)));
		reqHead.setBipCode("PUSH0003");
		pushReq.setReqHead(reqHead);
		
		UserInfo userInfo = new UserInfo();
		//需要根据对应的手机号修改
		userInfo.setUserMobile("13800000000");
		reqBody.setUserInfo(userInfo);
	
		List<Message> list = new ArrayList<Message>();
		Message m1 = new Message();
		m1.setContent("消息内容1");
		m1.setUrl("点击消息跳转到...url1");
		
		list.add(m1);
		
		Message m2 = new Message();
		m2.setContent("消息内容2");
		m2.setUrl("点击消息跳转到...url2");
		
		list.add(m2);
		
		reqBody.setMessages(list);
		pushReq.setReqBody(reqBody);
		// The whole request object is serialized to JSON. That string is what addMessageTest
		// posts.
		return JsonUtil.getJson(pushReq);
	}
	
	
}
