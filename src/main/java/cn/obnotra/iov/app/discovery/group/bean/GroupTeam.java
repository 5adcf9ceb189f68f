/*
 * A plain holder read by GroupTagAdapter: name becomes the row title and labels become its tags;
 * labels may be null.
 */
package cn.obnotra.iov.app.discovery.group.bean;

import cn.obnotra.iov.app.webapi.entity.LabelResJo;

import java.util.ArrayList;

/**
 * A category of group tags (labels): its name and its tags.
 */
public class GroupTeam {

    public String name;
    public ArrayList<LabelResJo> labels;
}
