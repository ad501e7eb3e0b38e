/*
 * A Cordova plugin that shrinks an image file and writes the result as a JPEG at quality 100. For
 * every action, execute reads the source path, destination path, target width and target height
 * from args. compressBySize decodes with a sample size taken from the longer side;
 * compressByWidthHeight decodes at full size and scales to the exact width and height. Both
 * actions report false with ERROR when decoding or writing fails.
 */
package org.apache.cordova;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class PictureFileManager extends Plugin {
	@Override
	public PluginResult execute(String action, JSONArray args, String callbackId) {
		PluginResult.Status status = PluginResult.Status.OK;
		String result = "";

		// All four arguments are read before the action is checked, so a missing or non-numeric
		// one gives JSON_EXCEPTION for any action.
		try {  
			String srcFilePath = args.getString(0);
			String destFilePath = args.getString(1);
			int destWidth = args.getInt(2);
			int destHeight = args.getInt(3);
			if (action.equals("compressBySize")) {
				boolean bResult = compressBySize(srcFilePath, destWidth, destHeight, destFilePath);
				return new PluginResult((bResult ? PluginResult.Status.OK : PluginResult.Status.ERROR), bResult);
			} else if (action.equals("compressByWidthHeight")) {
				Bitmap map = getBitmapFromFile(srcFilePath);
				if (map == null) {
					return new PluginResult(PluginResult.Status.ERROR, false);
				}
				map = zoomImg(map, destWidth, destHeight);
				if (!writeBitmapToFile(map, destFilePath, Bitmap.CompressFormat.JPEG, 100)) {
					return new PluginResult(PluginResult.Status.ERROR, false);
				}
			}
			// A successful compressByWidthHeight, and any other action, end here with OK and an
			// empty string.
			return new PluginResult(status, result);
		} catch (JSONException e) {
			return new PluginResult(PluginResult.Status.JSON_EXCEPTION);
		}
	}

	/**
	 * No action is flagged synchronous.
	 */
	public boolean isSynch(String action) {
		return false;
	}
	
	private boolean compressBySize(String filePath, int destWidth, int destHeight, String destFilePath){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels; the flag is
		// cleared so the second decode produces a bitmap.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);
		opts.inJustDecodeBounds = false;
		int srcWidth = opts.outWidth;//获取图片宽度
		
		int srcHeight = opts.outHeight;//获取图片高度
		int destnationWidth = destWidth;//指定宽度
		int destnationHeight = destHeight;//指定高度
		double num;
		// The longer side sets the ratio, and false is returned with nothing written when that
		// side already fits. num comes from integer division: a 4000x3000 source with width 1000
		// gives num 4, height 750 and inSampleSize 5.
		if(srcWidth>srcHeight){
			if(srcWidth<=destnationWidth){
				return false;
			}
			num = srcWidth/destnationWidth;
			destnationHeight = (int)(srcHeight/num);
		}else{
			if(srcHeight<=destnationHeight){
				return false;
			}
			num = srcHeight/destnationHeight;
			destnationWidth = (int)(srcWidth/num);
		}
		
		opts.inSampleSize = (int)num+1; 
		// The decoded size comes from inSampleSize; decodeFile replaces outWidth and outHeight
		// with the result.
		opts.outWidth = destnationWidth; 
		opts.outHeight = destnationHeight; 
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
		try{
			File dest =new File(destFilePath);
			OutputStream outputStream=new FileOutputStream(dest);
			// A null bitmap from a failed decode throws here and is reported as false.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			outputStream.flush();
			outputStream.close();
		}catch(Exception e){
			return false;
		}
		return true;
	}
	
	/**
	 * Re-encodes at falling JPEG quality (100, 90, 80 and so on) while the encoded size in whole
	 * KB exceeds 100, so up to 103423 bytes passes. It then decodes that data and writes it at the
	 * final quality. Write errors are dropped.
	 */
	private void compressByQty(String filePath, String destFilePath){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeFile(filePath, opts);
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		Log.d(".......", baos.toByteArray().length+"");
		Log.d(".......", baos.toByteArray().length/1024+"");
		while ((baos.toByteArray().length / 1024) > 100) {
			options -= 10;
			baos.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		Bitmap bitmap = BitmapFactory.decodeStream(bais, null, null);
		try{
			File dest =new File(destFilePath);
			OutputStream outputStream=new FileOutputStream(dest);
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, outputStream);
			outputStream.flush();
			outputStream.close();
		}catch(Exception e){
			
		}
	}
	
	/**   
	 * 把bitmap转换成指定宽度宽度的   
	 * @param bitmap 原图   
	 * @param newWidth 新图的宽   
	 * @param newHeight 新图的高   
	 * @return new Bitmap   
	 */     
	public Bitmap zoomImg(Bitmap bitmap, int newWidth, int newHeight) {      
	    // 获得图片的宽，高      
	    int width = bitmap.getWidth();      
	    int height = bitmap.getHeight();      
	    // 计算缩放比例      
	    float scaleWidth = ((float) newWidth) / width;      
	    float scaleHeight = ((float) newHeight) / height;      
	    // 取得想要缩放的matrix参数      
	    Matrix matrix = new Matrix();      
	    // The x and y factors differ, so the aspect ratio is not kept: 400x300 scaled to 200x200
	    // uses 0.5 and about 0.667.
	    matrix.postScale(scaleWidth, scaleHeight);      
	    // 得到新的图片      
	    Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);      
	    return newbm;      
	}   
	
	private Bitmap getBitmapFromFile(String filePath){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		// Returns null when the file is missing or is not a decodable image, and execute turns
		// that into ERROR.
		Bitmap bmp = BitmapFactory.decodeFile(filePath, opts);
		return bmp;
	}
	
	/*
	 * 把Bitmap写入文件
	 * sourceBitmap：源文件
	 * destFilePath：目标文件路径
	 * cf：图片格式
	 * quality:保真度
	 */
	private boolean writeBitmapToFile(Bitmap sourceBitmap, String destFilePath,Bitmap.CompressFormat cf, int quality){
		// Any exception while opening or writing the destination returns false.
		try{
			File dest =new File(destFilePath);
			OutputStream outputStream=new FileOutputStream(dest);
			sourceBitmap.compress(cf, quality, outputStream);
			outputStream.flush();
			outputStream.close();
		}catch(Exception e){
			return false;
		}
		return true;
	}
}
