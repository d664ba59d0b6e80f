package com.taltanix.daijia.consumer.dadaochuxingclient.viewInterface;

import com.taltanix.daijia.consumer.dadaochuxingclient.data.Member;

/**
 * 个人中心：显示会员信息，会员失效时退出登录
 */
public interface PersonalCenterViewInterface extends BaseViewInterface {
    void showBasic(Member member);

    void logout();
}
