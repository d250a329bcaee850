/*
 * Turns comma-separated config strings into three arrays: rotation vids, a sequence of strictly
 * increasing integers above 1, and series entries aligned one to one with the rotations. The
 * constructor parses rotations first because parseSeries sizes its output from them. getSeriesAt
 * then reads one series entry per rotation position and falls back to an empty string.
 */
package com.tencent.tads.data;

import android.text.TextUtils;

import com.tencent.tads.utility.AdUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class TadItem implements Serializable {

    private static final long serialVersionUID = -3722108114002442434L;


    private String secondaryId;

    private String primaryId;

    /**
     * 轮播配置
     */
    private String[] rotations;

    private int[] sequence;

    private String[] series;

    public TadItem() {

    }

    public TadItem(String rotations, String sequence, String series) {
        // Order matters: parseSeries returns at once when rotations is empty, so it must run after
        // parseRotations.
        parseRotations(rotations);
        parseSequence(sequence);
        parseSeries(series);
    }

    private void parseRotations(String vids) {
        if (TextUtils.isEmpty(vids)) return;

        // Empty tokens are removed, so "a,,b" becomes [a, b]. The array is rebuilt only when
        // something was dropped, and split itself already discards trailing empty tokens.
        String[] rotations = vids.split(",");
        if (!AdUtils.isEmpty(rotations)) {
            ArrayList valids = new ArrayList(rotations.length);
            for (String vid: rotations) {
                if (!TextUtils.isEmpty(vid)) {
                    valids.add(vid);
                }
            }
            if (valids.size() < rotations.length) {
                rotations = (String[]) valids.toArray(new String[0]);
            }
        }

        this.rotations = rotations;
    }

    private void parseSequence(String seq) {
        if (TextUtils.isEmpty(seq)) return;

        String[] seqs = seq.split(",");
        if (seqs == null || seqs.length == 0) {
            return;
        }

        int[] seqInts = new int[seqs.length];
        // mask holds the last accepted value and starts at 1, so each kept value must exceed the
        // one before it. For example, "3,2,5,x,5,7" keeps [3, 5, 7].
        int mask = 1;
        int index = 0;
        for (String num: seqs) {
            if (num != null) {
                num = num.trim();
            }
            if (!AdUtils.isNumeric(num)) {
                continue;
            }
            int val = Integer.parseInt(num);
            if (val <= mask) {
                // 只保留大于 1 且严格递增的值
                continue;
            }
            seqInts[index++] = val;
            mask = val;
        }

        // When nothing is kept, sequence keeps its previous value, which is null for a new
        // instance.
        if (index == 0) {
            // 该序列无效，抛弃
            return;
        }

        int[] valids = seqInts;

        // The array is trimmed to the kept count. When every token was kept, seqInts is used as it
        // is.
        if (index < seqs.length) {
            valids = new int[index];
            System.arraycopy(seqInts, 0, valids, 0, index);
        }

        this.sequence = valids;
    }

    private void parseSeries(String series) {
        if (AdUtils.isEmpty(rotations) || TextUtils.isEmpty(series)) {
            return;
        }

        // The result always has rotations.length slots. Extra series tokens are cut off and
        // missing ones stay null, so 3 rotations with "x,y" give [x, y, null].
        String[] nrotations = new String[rotations.length];
        String[] nseries = series.split(",");
        if (nseries.length < nrotations.length) {
            System.arraycopy(nseries, 0, nrotations, 0, nseries.length);
        } else if (nseries.length > nrotations.length) {
            System.arraycopy(nseries, 0, nrotations, 0, nrotations.length);
        } else {
            nrotations = nseries;
        }

        this.series = nrotations;
    }

    /**
     * 获取当前广告对应的 series
     *
     * @param index 广告在列表中的位置
     * @return 返回 series 配置中的相应段落
     */
    public String getSeriesAt(int index) {
        // Returns "" when there is no series, when the index is past the end, or when the slot is
        // null or empty. A negative index is not guarded and indexes the array directly, which
        // throws ArrayIndexOutOfBoundsException.
        if (series == null) {
            return "";
        }
        if (index >= series.length) {
            return "";
        }
        if (TextUtils.isEmpty(series[index])) {
            return "";
        }
        return series[index];
    }

    public void setSecondaryId(String label) {
        secondaryId = label;
    }

    public String[] getRotations() {
        return rotations;
    }

    public String getSecondaryId() {
        return secondaryId;
    }

    public void setPrimaryId(String tid) {
        this.primaryId = tid;
    }

    public String getPrimaryId() {
        return primaryId;
    }

    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append(primaryId).append(",").append(secondaryId);
        b.append(",rot:").append(Arrays.toString(rotations));
        b.append(",seq:").append(Arrays.toString(sequence));
        b.append(",ser:").append(Arrays.toString(series));
        return b.toString();
    }
}
