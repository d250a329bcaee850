package com.oblatia.pregnancy.workflow;

import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.ui.main.MainActivity;
import com.oblatia.pregnancy.ui.welcome.WelcomeActivity;
import com.oblatia.sdk.common.workflow.Node;
import com.oblatia.sdk.common.workflow.WorkflowEngine;
import com.oblatia.sdk.common.workflow.impl.AbstractWorkflow;
import com.oblatia.sdk.common.workflow.impl.UINode;

import javax.inject.Inject;

/**
 * 启动流程：开屏页 -> 首页 -> 结束。每一步完成（状态1）后进入下一步。
 */
public class StartWorkflow extends AbstractWorkflow {

    public static final String ID = "start";
    public static final int STATUS_DONE = 1;

    @Inject
    WorkflowEngine workflowEngine;

    private final Node welcomeNode;
    private final Node mainNode;

    public StartWorkflow() {
        super(ID);
        welcomeNode = new UINode(WelcomeActivity.class, this);
        mainNode = new UINode(MainActivity.class, this);
        addTransition(startNode, STATUS_DONE, welcomeNode);
        addTransition(welcomeNode, STATUS_DONE, mainNode);
        addTransition(mainNode, STATUS_DONE, endNode);
    }

    /**
     * 在引擎上登记并从开屏页开始
     */
    public void start() {
        PregnancyApp.inject(this);
        workflowEngine.registerWorkflow(this);
    }
}
