package com.oblatia.follow.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The content of a user's personal page: the dynamics (topics) and the material (profile).
 */
public class PersonDynmaicInfoModel implements Serializable {
    public List<TopicModel> homeDynamicModelList = new ArrayList<>();
    public List<PersonalInfoModel> personalModels = new ArrayList<>();
}
