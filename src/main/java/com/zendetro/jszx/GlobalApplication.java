/*
 * Application subclass whose string-to-integer map is created empty in onCreate and is null before
 * then.
 */
package com.zendetro.jszx;

import android.app.Application;

import java.util.HashMap;

public class GlobalApplication extends Application{
 //资源id的map
 public HashMap<String,Integer> resourceMap;

 @Override
 public void onCreate() {
  super.onCreate();
  resourceMap = new HashMap<String,Integer>(); 
 }

}
