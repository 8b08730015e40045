/*
 * Carries the status part of a reply. isSucceed tells whether the call succeeded, errorCode and
 * errorDesc explain a failure, and img with verify_token carry an image check when one is
 * requested.
 */
package com.cysania.cola.bean;

/**
 * Status part of a server response (keys succeed, errorCode, errorDesc, img, verify_token).
 * succeed is sent as 1 or "1".
 */
public class Status {
	/**
	 * Held as a boolean, so whatever fills it has to turn 1 or "1" into true. An absent value
	 * stays false, which reads as failure.
	 */
	private boolean succeed;
	/**
	 * 5：登录失效 1200：需要图片验证码
	 */
	private int errorCode;
	private String errorDesc;
	/**
	 * 图片验证码（base64）
	 */
	private String img;
	private String verify_token;

	public boolean isSucceed() {
		return succeed;
	}

	public void setSucceed(boolean succeed) {
		this.succeed = succeed;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getVerify_token() {
		return verify_token;
	}

	public void setVerify_token(String verify_token) {
		this.verify_token = verify_token;
	}
}
