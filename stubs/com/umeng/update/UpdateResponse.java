// Stand-in for Umeng's update information; the stand-in update service never offers an update, so it holds nothing.
package com.umeng.update;

public class UpdateResponse {
}
