// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): the image shown at the
// end of an exported video, with its size and place.
package com.aliyun.common.project;

public class TailWatermark {
    private String imgPath;
    private float sizeX;
    private float sizeY;
    private float posX;
    private float posY;

    public String getImgPath() { return imgPath; }
    public void setImgPath(String imgPath) { this.imgPath = imgPath; }
    public float getSizeX() { return sizeX; }
    public void setSizeX(float sizeX) { this.sizeX = sizeX; }
    public float getSizeY() { return sizeY; }
    public void setSizeY(float sizeY) { this.sizeY = sizeY; }
    public float getPosX() { return posX; }
    public void setPosX(float posX) { this.posX = posX; }
    public float getPosY() { return posY; }
    public void setPosY(float posY) { this.posY = posY; }
}
