// Stand-in for AnimationEndListener of the Tencent ad SDK; serves no ad.
package com.tencent.tads.view;

public class AnimationEndListener {
}
