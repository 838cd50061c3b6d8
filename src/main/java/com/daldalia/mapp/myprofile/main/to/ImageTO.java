/*
 * Holds an image string and its vcode, read and written through plain accessors.
 */
package com.daldalia.mapp.myprofile.main.to;

public class ImageTO {

	private String img;
	private String vcode;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getVcode() {
		return vcode;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}

}
