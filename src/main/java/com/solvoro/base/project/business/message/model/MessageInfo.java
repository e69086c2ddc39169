/*
 * A bare holder with public fields and no accessors, for a message's text, its sending unit and
 * its attachment list.
 */
package com.solvoro.base.project.business.message.model;

import java.util.List;

public class MessageInfo {
    public String content; // 消息内容
    public String sendOrgId; // 发送单位ID
    public String sendOrgName; // 发送单位
    public List<FileInfo> fileList; // 附件列表

    public static class FileInfo {
        public String fileName; // 附件名称
        public String fileUrl; // 附件地址
    }

}
