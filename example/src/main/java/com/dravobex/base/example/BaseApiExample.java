package com.dravobex.base.example;

import com.dravobex.base.api.IOrganizationInfoApi;
import com.dravobex.base.api.IUserGroupInfoApi;
import com.dravobex.base.api.IUserInfoApi;
import com.dravobex.base.stub.BaseServiceStubApplication;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.List;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.web.context.WebServerApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;

import feign.Feign;
import feign.jackson.JacksonDecoder;
import feign.jackson.JacksonEncoder;
import feign.spring.SpringContract;

/**
 * 示例：在本进程内的空闲端口上启动基础服务替身（stubs/），用三个契约接口构造Feign客户端并调用。
 * 参数：可选的数据文件路径，缺省时使用替身自带的示例数据。
 */
public class BaseApiExample {

    /**
     * 启动基础服务替身，dataFile为null时使用示例数据
     */
    public static ConfigurableApplicationContext startService(String dataFile) {
        // A null path picks the bundled classpath sample; otherwise the path gets a file: prefix,
        // so /tmp/d.json becomes file:/tmp/d.json, which the stub receives as --base.data.
        String data = dataFile == null ? "classpath:sample-data.json" : "file:" + dataFile;
        // Port 0 lets the operating system choose a free port, so the real port is known only
        // after startup.
        return SpringApplication.run(BaseServiceStubApplication.class, "--server.port=0", "--server.address=127.0.0.1",
                "--spring.main.banner-mode=off", "--logging.level.root=WARN", "--base.data=" + data);
    }

    /**
     * 由契约接口构造Feign客户端
     */
    public static <T> T client(Class<T> api, ConfigurableApplicationContext service) {
        int port = ((WebServerApplicationContext) service).getWebServer().getPort();
        // SpringContract makes Feign read Spring MVC mapping annotations on the interface, while
        // Jackson serializes request bodies and parses responses.
        return Feign.builder().contract(new SpringContract()).encoder(new JacksonEncoder()).decoder(new JacksonDecoder())
                .target(api, "http://127.0.0.1:" + port);
    }

    public static void main(String[] args) throws Exception {
        // Try-with-resources closes the context and stops the server even when a call throws.
        try (ConfigurableApplicationContext service = startService(args.length > 0 ? args[0] : null)) {
            IOrganizationInfoApi orgApi = client(IOrganizationInfoApi.class, service);
            IUserInfoApi userApi = client(IUserInfoApi.class, service);
            IUserGroupInfoApi groupApi = client(IUserGroupInfoApi.class, service);
            List<Long> ids = Arrays.asList(11L, 12L);
            ObjectMapper json = new ObjectMapper();
            print(json, "findChildByOrgId(null)", orgApi.findChildByOrgId(null));
            print(json, "findDescendantByOrgId(1)", orgApi.findDescendantByOrgId(1L));
            print(json, "findByUserId(101)", userApi.findByUserId(101L));
            print(json, "findByUserIds([101, 102])", userApi.findByUserIds(Arrays.asList(101L, 102L)));
            print(json, "findByGroupId(12)", userApi.findByGroupId(12L));
            print(json, "findByGroupIds([11, 12])", userApi.findByGroupIds(ids));
            print(json, "findByOrgId(2)", userApi.findByOrgId(2L));
            print(json, "findByOrgIds([2, 3])", userApi.findByOrgIds(Arrays.asList(2L, 3L)));
            print(json, "findGroupByUserId(101)", groupApi.findGroupByUserId(101L));
            print(json, "findGroupByUserIds([101, 103])", groupApi.findGroupByUserIds(Arrays.asList(101L, 103L)));
            print(json, "findGroupById(11)", groupApi.findGroupById(11L));
            print(json, "findGroupByIds([11, 12])", groupApi.findGroupByIds(ids));
        }
    }

    private static void print(ObjectMapper json, String call, Object result) throws Exception {
        // The result is serialized with Jackson, so a null result prints as null.
        System.out.println(call + " = " + json.writeValueAsString(result));
    }
}
