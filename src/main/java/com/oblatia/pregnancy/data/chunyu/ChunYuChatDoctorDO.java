package com.oblatia.pregnancy.data.chunyu;

public class ChunYuChatDoctorDO {
    private String clinic;
    private String hospital;
    private String name;
    private String title;
    private String image;

    public String getClinic() {
        return clinic;
    }

    public String getHospital() {
        return hospital;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
