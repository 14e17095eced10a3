package com.velbetor.tfsdk;

public class TFSdkInitParams {
	
	public String base_url;
	public String app_id;
	public String package_name;
	public String ua;
	public String company_id;
	public String sign_key;
	public String oaid;
	public String verifyNameKey;
	public String userType;
	public String scoreConfigUrl;
	public String verifyNameUrl;
	
	/**
	 * ua, verifyNameKey, verifyNameUrl and userType are not set here and stay null until assigned through their
	 * public fields.
	 */
	public TFSdkInitParams(String base_url, String app_id, String package_name, 
			String company_id, String sign_key, String oaid, String scoreConfigUrl) {
		super();
		this.base_url = base_url;
		this.app_id = app_id;
		this.package_name = package_name;
		this.company_id = company_id;
		this.sign_key = sign_key;
		this.oaid = oaid;
		this.scoreConfigUrl = scoreConfigUrl;
	}

}
