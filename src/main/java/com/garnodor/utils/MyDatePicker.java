/*
 * Wraps a DatePickerDialog that opens on a given date and reports the picked date as a zero-padded
 * year-month-day string. The constructor parses the starting date, falling back to today, and
 * builds the dialog once. initDataPicker shows it, and the listener passes the formatted result to
 * the MyDataPickerOnSet callback.
 */
package com.garnodor.utils;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.garnodor.chuanwugong.R;

import java.util.Calendar;

/** 
 * 描    述：选择时间
 */

@SuppressLint("InlinedApi") 
public class MyDatePicker
{
	private DatePicker mDatePicker;
	private int year;// 年
	private int monthOfYear;// 月
	private int dayOfMonth;// 日
	private Calendar calendar;// 日期实例
	
	Context context;
	
	String date;
	private MyDataPickerOnSet myDataPickerOnSet;
	
	private DatePickerDialog mDatePickerDialog;// 日期选择对话框
	public MyDatePicker(Context context , String date, MyDataPickerOnSet myDataPickerOnSet)
	{
		this.context = context;
		this.date = date;
		this.myDataPickerOnSet = myDataPickerOnSet;
		
		
		// Expects "yyyy-MM-dd". The month is lowered by one because the dialog counts months from
		// 0, so a month text of "07" becomes 6. A non-numeric part, or fewer than three parts,
		// throws and falls back to today.
		if(date !=null && ! date.equals(""))
		{
			try 
			{
				String[] times=date.split("-");
				year = Integer.parseInt(times[0]);
				monthOfYear = Integer.parseInt(times[1])-1;
				dayOfMonth = Integer.parseInt(times[2]);
			} 
			catch (Exception e) 
			{
				calendar = Calendar.getInstance();
				year = calendar.get(Calendar.YEAR);
				monthOfYear = (calendar.get(Calendar.MONTH));
				dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			}
		}
		else
		{
			calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			monthOfYear = (calendar.get(Calendar.MONTH));
			dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			
		}
		
		 /** 注册日期监听器 */
		mDatePickerDialog = new DatePickerDialog(context, R.style.MyDialog,
				 new DatePickerDialog.OnDateSetListener() 
				 {
					  @Override
					  public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) 
					  {
						  // Stores the month as 1-based here, unlike the 0-based value the
						  // constructor keeps.
						  MyDatePicker.this.year = year;
						  MyDatePicker.this.monthOfYear = monthOfYear+1;
						  MyDatePicker.this.dayOfMonth = dayOfMonth;
						  
						  String from_date = year+"-"+setZero(monthOfYear+1)+"-"+setZero(dayOfMonth);
						
						  
						  MyDatePicker.this.myDataPickerOnSet.onSet(from_date);
					  }
				  }, year, monthOfYear , dayOfMonth);
		
	}
	
	/**
	 * Pads single-digit values, so 9 becomes "09" while 12 stays "12".
	 */
	protected String setZero(int i) 
	{
		String string = Integer.toString(i);
		if(i<10)
		{
			string="0"+string;
		}
		return string;
	} 
	
	
	public void initDataPicker() 
	{
		mDatePickerDialog.show();
	}
}
