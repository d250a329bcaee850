/*
 * Holds the user's coin balance and daily task list; tasks starts as an empty ArrayList, so it is
 * non-null until reassigned.
 */
package com.quavolix.ecoucoin.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户的每日任务列表（包含任务）
 */

public class UCoinTaskListModel implements Serializable {

    public int                      user_currency;
    public List<UCoinTaskModel> tasks = new ArrayList<>();
}
