// Stand-in for the Facebook Android SDK: base of all share contents.
package com.facebook.share.model;

public abstract class ShareContent {
}
