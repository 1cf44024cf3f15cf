/*
 * Creates a user through UserSvc, then calls the SOAP account service over real HTTP on the random
 * server port via a CXF client proxy. It checks that the user found by login name has the same
 * guid and user name.
 */
package com.melnelor.dcc.security;

import com.melnelor.dcc.security.account.entity.UserEntity;
import com.melnelor.dcc.security.account.service.UserSvc;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.dcc.security.api.soap.IAccountService;

import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;

import static org.junit.Assert.assertEquals;

// 经真实 HTTP 调用 SOAP 服务：不用测试事务，服务端线程须能读到已提交的数据
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
public class WSConfigTest {
    @LocalServerPort
    int port;
    @Autowired
    UserSvc userSvc;

    @Test
    public void soapReturnsAUserByLoginName() {
        UserEntity user = new UserEntity();
        // The nanoTime suffix keeps the login name unique, because the committed user stays in the
        // database after the test.
        user.setLoginName("soap" + System.nanoTime());
        user.setUserName("张三");
        user.setLoginPwd("Soap1234");
        String guid = userSvc.addUser(user).getGuid();

        // The CXF proxy is built against the server's actual port, injected through
        // @LocalServerPort.
        JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();
        factory.setServiceClass(IAccountService.class);
        factory.setAddress("http://localhost:" + port + "/services/IAccountService");
        UserDTO found = ((IAccountService) factory.create()).getUserByLoginName(user.getLoginName());
        assertEquals(guid, found.getGuid());
        assertEquals("张三", found.getUserName());
    }
}
