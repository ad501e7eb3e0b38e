/*
 * Holds one row of the VIDEO_DETAIL table that VideoDetailDao maps: a row id, a file key, a
 * last-viewed flag, the video length as text and the last playback position.
 */
package com.galdeno.dao;

public class VideoDetail {

    private Long id;
    private String fileKey;//历史文件记录关键字
    /**
     * The 0 and 0L defaults apply only with the no-arg and id-only constructors; the full
     * constructor overwrites them, with null when VideoDetailDao reads a NULL column.
     */
    private Integer isLastView = 0;//是否是最后浏览
    private String videoLength;//视频长度
    private Long lastViewPosition = 0L;//最后观看视频的位置

    public VideoDetail() {
    }

    public VideoDetail(Long id) {
        this.id = id;
    }

    public VideoDetail(Long id, String fileKey, Integer isLastView, String videoLength, Long lastViewPosition) {
        this.id = id;
        this.fileKey = fileKey;
        this.isLastView = isLastView;
        this.videoLength = videoLength;
        this.lastViewPosition = lastViewPosition;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    /**
     * Returns a boxed Integer that may be null; the pair is named isLastView and setLastView, and
     * VideoDetailDao calls both by these names.
     */
    public Integer isLastView() {
        return isLastView;
    }

    public void setLastView(Integer isLastView) {
        this.isLastView = isLastView;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public Long getLastViewPosition() {
        return lastViewPosition;
    }

    public void setLastViewPosition(Long lastViewPosition) {
        this.lastViewPosition = lastViewPosition;
    }


}
