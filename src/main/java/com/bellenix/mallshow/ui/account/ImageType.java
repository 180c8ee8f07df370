/*
 * Marks which image the editor is changing; NONE makes ImageProcessRunnable skip loading.
 */
package com.bellenix.mallshow.ui.account;

/**
 * 上传图片的类型，包括无，头像，背景
 * 
 * 
 */
public enum ImageType {
	NONE, HEAD, BACKGROUND;
}
