/*
 * Maps a course's chapter list: each ChapterSet has an id, a name and its list of Videos. Each
 * video has an id, a fileKey and a length. Lists are never initialized here, so a reply without a
 * key leaves null rather than an empty list.
 */
package com.garnodor.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * getChapter.action 的返回：课程的章，每章含若干节视频。
 */
public class VideoDetailChapterBean {

	@Expose
	private List<ChapterSet> chapterSet;

	public List<ChapterSet> getChapterSet() {
		return chapterSet;
	}

	public static class ChapterSet {
		@Expose
		private String id;
		@Expose
		private String chapterName;
		@Expose
		private List<Videos> videos;

		public String getId() {
			return id;
		}

		public String getChapterName() {
			return chapterName;
		}

		public List<Videos> getVideos() {
			return videos;
		}
	}

	public static class Videos {
		@Expose
		private String id;
		@Expose
		private String fileKey;
		/** 时长（秒） */
		@Expose
		private long vtimes;

		public String getId() {
			return id;
		}

		public String getFileKey() {
			return fileKey;
		}

		/**
		 * The length is in whole seconds as a long; for example 125 means two minutes five
		 * seconds, and this class does no formatting.
		 */
		public long getVtimes() {
			return vtimes;
		}
	}
}
