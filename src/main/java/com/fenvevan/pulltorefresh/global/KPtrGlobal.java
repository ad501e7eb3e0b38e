/*
 * Process-wide static key-to-object registry: addResourceId creates the map on first use and
 * stores entries, while getResourceId reads them and returns null before any add.
 */
package com.fenvevan.pulltorefresh.global;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class KPtrGlobal {

	public static Map<String, Object> kptrResourceIdMap;
	
	public static void addResourceId(String key,Object resouceId){
		if(kptrResourceIdMap==null){
			kptrResourceIdMap=new HashMap<String, Object>();
		}
		// A duplicate key replaces the earlier value.
		kptrResourceIdMap.put(key, resouceId);
		Log.d("......kptrResourceIdMap",kptrResourceIdMap.size()+"");
	}

    public static Object getResourceId(String key){
    	if(kptrResourceIdMap!=null){
    		return kptrResourceIdMap.get(key);
    	}
    	Log.d("....getResourceId","null");
		return null;
	}
}
