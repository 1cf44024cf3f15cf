/*
 * Adds and modifies functions through the authorization service and reads them back by level, then
 * makes a validation rule refuse an add and checks that nothing was stored. Data is committed, so
 * names carry a per-run tag and the validation rule is removed in a finally block.
 */
package com.melnelor.dcc.security.authorization.impl;

import com.melnelor.bdf.base.exception.BusinessException;
import com.melnelor.dcc.security.api.authorization.Function;
import com.melnelor.dcc.security.api.authorization.FunctionDTO;
import com.melnelor.dcc.security.authorization.api.AuthroizationService;
import com.melnelor.dcc.security.authorization.api.FunctionDmn;
import com.melnelor.dcc.security.fieldValidate.api.FieldValidateDefinitionDmn;
import com.melnelor.dcc.security.fieldValidate.impl.jpa.FieldValidateDefinitionEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * 功能的增改与按层级查询；不在测试事务中，新增失败时须由服务自身回滚。
 */
@RunWith(SpringRunner.class)
@SpringBootTest
public class AuthorizationSvcImplTest {
    @Autowired
    AuthroizationService authroizationService;
    @Autowired
    FunctionDmn functionDmn;
    @Autowired
    FieldValidateDefinitionDmn fieldValidateDefinitionDmn;

    /**
     * Base-36 nano time keeps function names unique across runs whose data stays committed.
     */
    final String tag = Long.toString(System.nanoTime(), 36);

    FunctionDTO add(String name, FunctionDTO parent) {
        FunctionDTO function = new FunctionDTO();
        function.setName(name + tag);
        // A null parent makes the new function a root.
        function.setParentGuid(parent == null ? null : parent.getGuid());
        return authroizationService.addFunction(function);
    }

    static List<String> guids(List<Function> functions) {
        List<String> guids = new ArrayList<>();
        for (Function function : functions) {
            guids.add(function.getGuid());
        }
        return guids;
    }

    @Test
    public void modifyKeepsTheTreeCodeUnderTheSameParentAndLevelsCountFromTheRoot() {
        FunctionDTO root = add("root", null), child = add("child", root);
        // The first child's tree code is the parent's code with "001" appended, so a root coded
        // "005" gets a child coded "005001".
        assertEquals(root.getTreeCode() + "001", child.getTreeCode());
        child.setName("renamed" + tag);
        // Renaming must not change the tree code, because the parent is unchanged.
        assertEquals(child.getTreeCode(), authroizationService.modifyFunction(child).getTreeCode());

        // The query with an empty code and level 1 must list the new root but not its child, since
        // levels count from the root.
        List<String> firstLevel = guids(functionDmn.getChildren("", 1, false, null));
        assertTrue(firstLevel.contains(root.getGuid()));
        assertFalse(firstLevel.contains(child.getGuid()));
    }

    @Test
    public void invalidFunctionIsNotAdded() {
        FieldValidateDefinitionEntity def = new FieldValidateDefinitionEntity();
        def.setEntityName(functionDmn.getEntityName());
        def.setFieldName("remark");
        // With a maximum of 4, the 8-character remark "too long" must fail validation.
        def.setMaxLength(4);
        fieldValidateDefinitionDmn.save(def);
        FunctionDTO function = new FunctionDTO();
        function.setName("invalid" + tag);
        function.setRemark("too long");
        try {
            authroizationService.addFunction(function);
            fail("validation must refuse the remark");
        } catch (BusinessException e) {
            // No test transaction exists, so a count of 0 shows the service rolled back its own
            // insert.
            assertEquals(0, functionDmn.countByNameAndGuidNot("invalid" + tag, ""));
        } finally {
            // The rule is committed, so it is deleted here or it would refuse later functions with
            // long remarks.
            fieldValidateDefinitionDmn.delete(def);
        }
    }
}
