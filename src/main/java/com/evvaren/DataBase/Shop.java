package com.evvaren.DataBase;

/**
 * One saved lookup: the app's name, its package id (address), its icon address (img) and the
 * date of the lookup (time).
 */
public class Shop {
    String name, address, img, time;

    public Shop(String name, String address, String img, String time) {
        this.name = name;
        this.address = address;
        this.img = img;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getImg() {
        return img;
    }

    public String getTime() {
        return time;
    }
}
