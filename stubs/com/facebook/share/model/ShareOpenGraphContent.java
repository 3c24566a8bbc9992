// Stand-in for the Facebook Android SDK: only its class is named (ShareDialog.canShow).
package com.facebook.share.model;

public class ShareOpenGraphContent extends ShareContent {
}
