/*
 * Stand-in (替身) for the base user, organisation and user-group service, which is not part of this repository:
 * not the real service, it only lets the contract of base-api be called here.
 */
package com.dravobex.base.stub;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 基础服务替身的启动类，数据文件由属性 base.data 指定
 */
@SpringBootApplication
public class BaseServiceStubApplication {
    public static void main(String[] args) {
        SpringApplication.run(BaseServiceStubApplication.class, args);
    }
}
