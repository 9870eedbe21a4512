package com.welrenor.duomiread.mvp.discovery.model;

import java.util.List;

/**
 * 一次抽奖的结果
 */
public class LotteryDrowModel {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private int grade;
    private List<Level2Bean> prizeList;
    private int nextLotterySeconds;

    public int getGrade() {
        return grade;
    }

    public List<Level2Bean> getPrizeList() {
        return prizeList;
    }

    public int getNextLotterySeconds() {
        return nextLotterySeconds;
    }

    public static class Level2Bean {
        private String prizeMsg;

        public String getPrizeMsg() {
            return prizeMsg;
        }
    }
}
